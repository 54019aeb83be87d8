-- data/info_4.db: user 4, its friends [2, 3, 5] and their friends and topics.
INSERT INTO friends VALUES (4, 2), (4, 3), (4, 5), (2, 0), (2, 1), (2, 4), (3, 1), (3, 4), (3, 5), (5, 3), (5, 4);
INSERT INTO users_topics VALUES (4, 10), (4, 40), (2, 20), (2, 40), (3, 30), (3, 40), (3, 50), (3, 60), (5, 20), (5, 50), (5, 60);
INSERT INTO users_articles VALUES (4, 1, 3), (4, 4, 5), (4, 15, 4), (4, 16, 5), (4, 12, 2), (4, 19, 3);
