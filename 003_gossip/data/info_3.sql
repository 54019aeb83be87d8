-- data/info_3.db: user 3, its friends [1, 4, 5] and their friends and topics.
INSERT INTO friends VALUES (3, 1), (3, 4), (3, 5), (1, 0), (1, 2), (1, 3), (4, 2), (4, 3), (4, 5), (5, 3), (5, 4);
INSERT INTO users_topics VALUES (3, 30), (3, 40), (3, 50), (3, 60), (1, 10), (1, 30), (1, 50), (4, 10), (4, 40), (5, 20), (5, 50), (5, 60);
INSERT INTO users_articles VALUES (3, 11, 5), (3, 12, 4), (3, 14, 3), (3, 20, 4);
