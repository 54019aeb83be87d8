-- The part of every data/info_<id>.db that all users share: its tables, the names and the
-- articles. info_<id>.sql adds user <id>'s friends, topics and rated articles, and the friends
-- and topics of user <id>'s friends.
CREATE TABLE names (id integer primary key, name varchar);
CREATE TABLE friends (user_id integer, friend_id integer);
CREATE TABLE users_topics (user_id integer, topic_id integer);
CREATE TABLE users_articles (user_id integer, article_id integer, rate integer);
CREATE TABLE articles (id integer primary key, title varchar, abstract varchar);
INSERT INTO names VALUES (0, 'alice'), (1, 'bob'), (2, 'carol'), (3, 'dave'), (4, 'erin'), (5, 'frank');
INSERT INTO articles VALUES
 (1, 'Epidemic algorithms for replicated data', 'Rumour mongering spreads updates to all replicas in a logarithmic number of rounds.'),
 (2, 'Peer sampling as a service', 'Each node keeps a small random view of the network and refreshes it by gossip.'),
 (3, 'Gossip-based aggregation', 'Averages and sums are computed by repeated pairwise exchanges between random peers.'),
 (4, 'Lightweight probabilistic broadcast', 'Partial views of fixed size give reliable broadcast in large groups.'),
 (5, 'Item-based collaborative filtering', 'Similar items are found from co-ratings and used to predict missing ratings.'),
 (6, 'Matrix factorization for rating prediction', 'Users and items are mapped to latent factors learned from known ratings.'),
 (7, 'Content-based recommendation of articles', 'Articles are recommended from the words and topics of those a user liked.'),
 (8, 'Evaluating recommender systems', 'Precision, recall and coverage of top-n recommendation lists.'),
 (9, 'Latent Dirichlet allocation', 'Documents are mixtures of topics and topics are distributions over words.'),
 (10, 'Topic models for recommendation', 'Topic mixtures of papers explain the ratings of their readers.'),
 (11, 'Online inference of topic models', 'Stochastic variational inference handles streams of documents.'),
 (12, 'Evaluating topic coherence', 'Word co-occurrence measures agree with human judgement of topics.'),
 (13, 'Small-world networks', 'A few random shortcuts make the distances of a regular lattice short.'),
 (14, 'Community detection in graphs', 'Modularity finds groups of nodes densely connected among themselves.'),
 (15, 'Friends of friends in social overlays', 'Peers choose their neighbours among the friends of their friends.'),
 (16, 'Influence in social networks', 'A few well placed users start cascades that reach much of the network.'),
 (17, 'B-trees', 'Balanced trees of wide nodes keep lookups to a few disk reads.'),
 (18, 'Write-ahead logging', 'Changes are logged before they reach the data pages, so a crash loses nothing.'),
 (19, 'Query optimization', 'Join orders are chosen by the estimated cost of each plan.'),
 (20, 'Column stores', 'Storing each column apart speeds up scans that read few attributes.');
